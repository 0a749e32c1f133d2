package app.geometry;

/** Stands in for ItemListMessage's builder (renamed, not served). */
public class ItemListBuilder extends LiteMessageBuilder {
    public ItemListBuilder(Object unused) {
        super(ItemListMessage.getDefaultInstance());
    }
}
