package app.model;

/** List answer of the main API with its coupons. */
public class CouponListResponse extends ListResponse<Coupon2> {
}
