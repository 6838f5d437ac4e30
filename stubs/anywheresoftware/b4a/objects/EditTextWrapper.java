// Stand-in for the Basic4Android runtime: an EditText, with its EnterPressed event.
package anywheresoftware.b4a.objects;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends ViewWrapper<EditText> {
    @Override
    public void innerInitialize(final BA ba, String eventName) {
        super.innerInitialize(ba, eventName);
        getObject().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ba.raiseEvent(EditTextWrapper.this, EditTextWrapper.this.eventName + "_enterpressed");
                return false;
            }
        });
    }

    public String getText() {
        return getObject().getText().toString();
    }
}
