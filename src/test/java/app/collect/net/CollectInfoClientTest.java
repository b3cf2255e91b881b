/*
 * Runs the personal-information collection round trip against the test server from ServerCase. It
 * registers a user, syncs the same two information ids twice, and then polls the collect-message
 * query for id "0001" over time range "7" until the count reaches "2". It then checks the
 * descriptions that come back for the information item and the scene.
 */
package app.collect.net;

import static org.junit.Assert.assertEquals;

import app.user.presenter.ServerCase;

import com.renlelio.CMC.activity.userInformationsharing.bean.CollectMessageBean;
import com.renlelio.CMC.activity.userInformationsharing.bean.InfoCollect;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoCollectBean;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Collection job: the screens' personal-information records, counted per scene by InformationDataActivity. */
public class CollectInfoClientTest extends ServerCase {

    @Test
    public void syncedRecordsAreCountedForTheTimeRange() {
        // register, inherited from ServerCase, returns a new phone number, so the counts start at
        // zero for each run.
        String phone = register();
        PerInfoSyncBean sync = new PerInfoSyncBean();
        sync.setLoginName(phone);
        sync.setInformation(Arrays.asList("0001", "1001"));
        // The sync is sent twice, which is why the expected count is "2" and not "1".
        CollectInfoClient.getInstance().syncPerInfo(activity, sync);
        CollectInfoClient.getInstance().syncPerInfo(activity, sync);
        PerInfoCollectBean query = new PerInfoCollectBean();
        query.setLoginName(phone);
        query.setInfoId("0001");
        query.setTimeRange("7");
        List<InfoCollect>[] data = new List[1];
        // Polling is used because a count below "2", or an empty list, can come back before the
        // server has handled both syncs.
        await(() -> {
            CollectMessageBean reply = CollectInfoClient.getInstance().fetchCollectMessage(activity, query);
            data[0] = reply == null ? null : reply.getData();
            return data[0] != null && !data[0].isEmpty() && data[0].get(0).getcNumber().equals("2");
        });
        // These are the descriptions the server returns for info id "0001" and its scene.
        assertEquals("手机号码", data[0].get(0).getInfoDesc());
        assertEquals("账号与证书服务", data[0].get(0).getSceneDesc());
    }
}
