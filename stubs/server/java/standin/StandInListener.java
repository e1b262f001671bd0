/*
 * Part of the stand-in for the app's web service, used by the tests and the start command.
 * JUnit 4 run listener (surefire property "listener"): starts the stand-in before the test run and
 * stops it afterwards.
 */
package standin;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class StandInListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        WebServiceStandIn.start();
    }

    @Override
    public void testRunFinished(Result result) {
        WebServiceStandIn.stop();
    }
}
