/*
 * Registers with Branch when loaded, then starts a Branch session each time the activity starts
 * and restarts it when a new intent arrives while the activity is at least started. Each session
 * result goes to the page's listeners as "init" with the referring params or "initError" with the
 * error message.
 */
package co.belnora;

import android.content.Intent;
import androidx.lifecycle.Lifecycle;
import co.belnora.capacitorbranchdeeplinks.BuildConfig;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;
import io.branch.referral.Branch;

@CapacitorPlugin(name = "BranchDeepLinks")
public class BranchDeepLinks extends Plugin {

    @Override
    public void load() {
        Branch.registerPlugin("Capacitor", BuildConfig.CAPACITOR_BRANCH_VERSION);
    }

    @Override
    protected void handleOnStart() {
        startSession(false);
    }

    @Override
    protected void handleOnNewIntent(Intent intent) {
        // The bridge hands on the launch intent too, before handleOnStart.
        if (getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // Asks Branch to open a new session for this link instead of keeping the one already
            // running.
            intent.putExtra("branch_force_new_session", true);
            startSession(true);
        }
    }

    private void startSession(boolean again) {
        // Without a Branch instance, nothing starts and no event reaches the page.
        if (Branch.getInstance() == null) {
            return;
        }
        var session = Branch.sessionBuilder(getActivity())
            .withData(getActivity().getIntent().getData())
            .withCallback((params, error) -> notifyListeners(error == null ? "init" : "initError",
                error == null ? new JSObject().put("referringParams", params) : new JSObject().put("error", error.getMessage()), true));
        if (again) session.reInit(); else session.init();
    }
}
