package ir.abi1324.abi1324_mobile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void runsAsTheAppPackage() {
        keystore.AndroidKeyStore.install();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("ir.abi1324.abi1324_mobile", activity.getPackageName());
    }
}
