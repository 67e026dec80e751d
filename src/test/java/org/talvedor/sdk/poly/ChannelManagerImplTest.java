/*
 * Checks ChannelManagerImpl.initImpl, which maps a numeric channel id to an adapter. Every id from
 * 0 to 135 except 112 must give a non-null adapter, and sample ids must map to specific classes
 * and channel names. Id 1 gives SdkImplZhuoYue named "jiguang" and 81 gives SdkImplM3 named "m".
 * Ids 112 and 136 must give null and be logged under the PolySdk tag.
 */
package org.talvedor.sdk.poly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.talvedor.sdk.base.impl.SdkImpl3XXY;
import org.talvedor.sdk.base.impl.SdkImplJiaJia;
import org.talvedor.sdk.base.impl.SdkImplM3;
import org.talvedor.sdk.base.impl.SdkImplZhuoYue;
import org.talvedor.sdk.base.inter.CommonInterface;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyIdBut112GivesItsAdapter() {
        // 135 is the highest id expected to work; 112 is left out here because the next test
        // expects it to give null.
        for (int id = 0; id <= 135; id++) {
            if (id != 112) {
                assertNotNull("channel " + id, ChannelManagerImpl.initImpl(context, id));
            }
        }
        assertTrue(ChannelManagerImpl.initImpl(context, 0) instanceof SdkImpl3XXY);
        assertTrue(ChannelManagerImpl.initImpl(context, 38) instanceof SdkImplJiaJia);
        // getChannelName is checked on the returned object, so the name comes from the adapter the
        // id selected and not only from its class.
        CommonInterface template = ChannelManagerImpl.initImpl(context, 1);
        assertTrue(template instanceof SdkImplZhuoYue);
        assertEquals("jiguang", template.getChannelName());
        CommonInterface variant = ChannelManagerImpl.initImpl(context, 81);
        assertTrue(variant instanceof SdkImplM3);
        assertEquals("m", variant.getChannelName());
    }

    @Test
    public void unknownIdsGiveNullAndLog() {
        // The log is cleared so that only the entries from the two failed lookups below are
        // counted.
        ShadowLog.clear();
        assertNull(ChannelManagerImpl.initImpl(context, 112));
        assertNull(ChannelManagerImpl.initImpl(context, 136));
        // Each failed lookup is expected to write one PolySdk entry, so entry 1 belongs to id 136
        // and must name it.
        assertTrue(ShadowLog.getLogsForTag("PolySdk").get(1).msg.contains("136"));
    }
}
