package app.booking3;

// The push notification types that open a support ticket.
public enum NotificationType {
    COMPLAINT_CREATED("COMPLAINT_CREATED"),
    COMPLAINT_CLOSED("COMPLAINT_CLOSED"),
    REFUND_INITIATED("REFUND_INITIATED"),
    REFUND_COMPLETED("REFUND_COMPLETED");

    public final String value;

    NotificationType(String value) {
        this.value = value;
    }
}
