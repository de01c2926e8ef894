/*
 * Answers Branch locally: GET always fails with no connectivity, and POST returns status 200 with
 * data built from the request's external_intent_uri.
 */
package io.branch.referral.network;

import io.branch.referral.BranchError;
import java.util.Map;
import org.json.JSONObject;

/** Stand-in for Branch's servers (unreachable here): answers a session request from the link it carries. */
public class StandInServer extends BranchRemoteInterface {

    @Override
    public BranchResponse doRestfulGet(String url) throws BranchRemoteException {
        throw new BranchRemoteException(BranchError.ERR_BRANCH_NO_CONNECTIVITY);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject request) throws BranchRemoteException {
        String link = request.optString("external_intent_uri");
        // The link counts as clicked only when non-empty.
        JSONObject data = new JSONObject(Map.of("+clicked_branch_link", !link.isEmpty(), "~referring_link", link));
        return new BranchResponse(new JSONObject(Map.of("link", link, "data", data.toString())).toString(), 200);
    }
}
