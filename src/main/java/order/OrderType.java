package order;

/**
 * The characteristic an order goes to.
 */
public enum OrderType {
    WRITE
}
