// Stand-in for Flutter's ViewUtils.ViewVisitor (obfuscated e4.e_2).
package e4;

import android.view.View;

public interface e_2 {
    boolean e(View view);
}
