/*
 * A Runnable that RateDialog posts 100 ms after creating its views.
 */
package app.rate;

public class RateDialogStarter implements Runnable {
    public RateDialogStarter(RateDialog dialog) {

    }

    @Override
    public void run() {

    }
}
