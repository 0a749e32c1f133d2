package app.model;

/** List answer of the main API with its products. */
public class ProductListResponse extends ListResponse<Product> {
}
