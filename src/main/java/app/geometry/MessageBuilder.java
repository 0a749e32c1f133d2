package app.geometry;

// One builder class serves two message types; kind 1 selects the second one
public final class MessageBuilder extends LiteMessageBuilder {
    public MessageBuilder(int kind) {
        super(kind != 1 ? PrimaryMessage.getDefaultInstance() : SecondaryMessage.getDefaultInstance());
    }
}
