package app.model;

/** List answer of the main API with its wash plans. */
public class WashItemResponse extends ListResponse<WashProduct> {
}
