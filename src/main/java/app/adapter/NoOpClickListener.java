/*
 * Click listener that ignores its adapter argument and does nothing when clicked.
 */
package app.adapter;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(PhraseAdapter outer) {

    }
    @Override
    public void onClick(View view) {

    }
}
