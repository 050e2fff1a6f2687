package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzawd;
import com.google.android.gms.internal.ads.zzawo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GmsBinderParcelTest {
    /** Records what reaches the listener stub. */
    private static final class RecordingListener extends MediationRewardedVideoAdListenerStub {
        zzawd reward;
        int failedCode = -1;

        @Override public void onRewardedVideoAdLoadedWith(IObjectWrapper w, zzawd r) { reward = r; }
        @Override public void onAdMetadata(Bundle metaData) {}
        @Override public void onAdFailedToLoad(IObjectWrapper w, int code) { failedCode = code; }
        @Override public void onAdFailedWithCode(IObjectWrapper w, int code) {}
        @Override public void onAdLoaded(IObjectWrapper w) {}
        @Override public void onAdOpened(IObjectWrapper w) {}
        @Override public void onAdClosed(IObjectWrapper w) {}
        @Override public void onAdStarted(IObjectWrapper w) {}
        @Override public void onVideoCompleted(IObjectWrapper w) {}
        @Override public void onAdLeftApplication(IObjectWrapper w) {}
        @Override public void onVideoEnded(IObjectWrapper w) {}
        @Override public void onAdRewarded(IObjectWrapper w) {}
    }

    @Test
    public void rewardedListenerCallsCrossTheBinder() throws Exception {
        RecordingListener stub = new RecordingListener();
        assertSame(stub, MediationRewardedVideoAdListenerStub.asInterface(stub.asBinder()));
        MediationRewardedVideoAdListener client = new MediationRewardedVideoListenerClient(stub.asBinder());

        client.onRewardedVideoAdLoadedWith(null, new zzawd("coins", 5));
        client.onAdFailedToLoad(null, 3);

        assertEquals("coins", stub.reward.type);
        assertEquals(5, stub.reward.amount);
        assertEquals(3, stub.failedCode);
    }

    @Test
    public void safeParcelCreatorsReadBackWhatWasWritten() {
        Parcel parcel = Parcel.obtain();
        new zzawo("a", "b", true, false, new ArrayList<>(Arrays.asList("x")), true, false, null)
                .writeToParcel(parcel, 0);
        new zzawd("gems", 7).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        new MediationConfigCreator().createFromParcel(parcel);
        zzawd reward = zzawd.CREATOR.createFromParcel(parcel);
        assertEquals("gems", reward.type);
        assertEquals(7, reward.amount);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void phenotypeFlagsConvertRawValues() {
        BooleanPhenotypeFlag bool = new BooleanPhenotypeFlag(null, "flag", false);
        assertEquals(Boolean.TRUE, bool.zzs("yes"));
        assertEquals(Boolean.FALSE, bool.zzs("0"));
        assertNull(bool.zzs("maybe"));
        assertEquals(5, new IntegerPhenotypeFlag(null, "n", 0).zzs(5L));
        assertNull(new LongPhenotypeFlag(null, "n", 0L).zzs("x"));
    }

    @Test
    public void keysetParsingRejectsSecretAndBrokenKeysets() throws Exception {
        // keyset { key { key_data { key_material_type = ASYMMETRIC_PUBLIC (3) } } }
        KeysetUtil.parseKeyset(new byte[] {0x12, 0x04, 0x0a, 0x02, 0x18, 0x03});
        expectFailure(new byte[] {0x12, 0x04, 0x0a, 0x02, 0x18, 0x01}, "keyset contains secret key material");
        expectFailure(new byte[] {0x12, 0x09, 0x0a}, "invalid keyset");
    }

    private static void expectFailure(byte[] keyset, String message) {
        try {
            KeysetUtil.parseKeyset(keyset);
            fail();
        } catch (GeneralSecurityException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
