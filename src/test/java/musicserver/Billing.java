package musicserver;

/** The tests' switch of the server stand-in's billing: paid for tone and package orders, else unpaid. */
public final class Billing {

    private Billing() {
    }

    public static void setPaid(boolean paid) {
        Shop.sPaid = paid;
    }
}
