/*
 * Opens a connection and gives it a responder that answers each scenario configuration message
 * with error code 0 for that message's scenario id. It then starts a reset scenario and blocks the
 * main thread until one of the four callbacks fires. The latch links the callback's thread to
 * main: whichever outcome arrives first releases it.
 */
package example;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsResetCallback;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.concurrent.CountDownLatch;

/**
 * Resets the BTS the way the element manager does. The BTS is the connection's stand-in: it accepts
 * the reset request (error code 0).
 */
public class ResetExample {
    public static void main(String[] args) throws InterruptedException {
        BtsConnection connection = BtsFactory.openConnection(null, false);
        ((BTSConnectionImpl) connection).setResponder((message, bts) -> {
            // Other message types get no answer.
            if (message instanceof ScenarioConfigMessage) {
                bts.answer(message.getScenarioId(), new ErrorMessage(message.getScenarioId(), 0));
            }
        });

        // With a count of one, the first of reportStatus, reportSuccess, reportError or abort
        // releases await, and later countDown calls change nothing.
        CountDownLatch done = new CountDownLatch(1);
        BtsFactory.getScenario(connection).createResetScenario(new BtsResetCallback() {
            public void reportStatus(int status) {
                System.out.println("reset status: " + status);
                done.countDown();
            }

            public void reportSuccess() {
                System.out.println("reset succeeded");
                done.countDown();
            }

            public void reportError(int code) {
                System.out.println("reset failed: " + code);
                done.countDown();
            }

            public void abort(int code) {
                System.out.println("reset aborted: " + code);
                done.countDown();
            }
        }, Boolean.TRUE).start();
        // Returns after the first callback; if main is interrupted, the program ends with
        // InterruptedException.
        done.await();
    }
}
