package evvator.apps.testyourmobile.com.tym.lockpattern.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

import evvator.apps.testyourmobile.com.tym.lockpattern.widget.LockPatternView;

/**
 * Encrypts a pattern (represented by a list of {@link LockPatternView.Cell}
 * s) to something else, and vice versa.
 */
public interface Encrypter {

    @NonNull
    char[] encrypt(@NonNull Context context, @NonNull List<LockPatternView.Cell> pattern);

    @NonNull
    List<LockPatternView.Cell> decrypt(@NonNull Context context, @NonNull char[] pattern);

}
