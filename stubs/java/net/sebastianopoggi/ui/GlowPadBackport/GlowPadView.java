// Stand-in for the GlowPad backport (net.sebastianopoggi.ui.GlowPadBackport), which no registry serves:
// not the ring widget, but a row of buttons, one per target drawable (null slots get none). A click on a
// target is reported as grab, release and trigger of that target's index. Targets come from the layout
// attributes targetDrawables / targetDescriptions / directionDescriptions (stubs/res/values/glowpad_attrs.xml)
// or from the setters.
package net.sebastianopoggi.ui.GlowPadBackport;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class GlowPadView extends LinearLayout {

    /**
     * The callbacks of a drag on the pad: grab of the handle, its release, the target reached.
     */
    public interface OnTriggerListener {
        void onGrabbed(View v, int handle);

        void onReleased(View v, int handle);

        void onTrigger(View v, int target);

        void onGrabbedStateChange(View v, int handle);

        void onFinishFinalAnimation();
    }

    private OnTriggerListener listener;
    private int[] targetIds = new int[0];
    private int targetDescriptionsId;
    private int directionDescriptionsId;

    public GlowPadView(Context context) {
        this(context, null);
    }

    public GlowPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            directionDescriptionsId = readReference(attrs, "directionDescriptions");
            targetDescriptionsId = readReference(attrs, "targetDescriptions");
            int targets = readReference(attrs, "targetDrawables");
            if (targets != 0) setTargetResources(targets);
        }
    }

    private int readReference(AttributeSet attrs, String name) {
        int attr = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (attr == 0) return 0;
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{attr});
        int id = a.getResourceId(0, 0);
        a.recycle();
        return id;
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the targets with the drawables of the given array resource.
     */
    public void setTargetResources(int resourceId) {
        TypedArray array = getResources().obtainTypedArray(resourceId);
        targetIds = new int[array.length()];
        for (int i = 0; i < targetIds.length; i++) {
            targetIds[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        buildTargets();
    }

    /**
     * Gives the targets the content descriptions of the given string array resource.
     */
    public void setTargetDescriptionsResourceId(int resourceId) {
        targetDescriptionsId = resourceId;
        buildTargets();
    }

    /**
     * Keeps the string array resource describing the directions to the targets.
     */
    public void setDirectionDescriptionsResourceId(int resourceId) {
        directionDescriptionsId = resourceId;
    }

    /**
     * The drawable resource id of the target at the given index, 0 for an empty slot.
     */
    public int getResourceIdForTarget(int index) {
        return index >= 0 && index < targetIds.length ? targetIds[index] : 0;
    }

    /**
     * Briefly fades the pad to draw the eye.
     */
    public void ping() {
        Animation pulse = new AlphaAnimation(1f, 0.4f);
        pulse.setDuration(300);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        startAnimation(pulse);
    }

    private void buildTargets() {
        removeAllViews();
        String[] descriptions = targetDescriptionsId != 0 ? getResources().getStringArray(targetDescriptionsId) : new String[0];
        for (int i = 0; i < targetIds.length; i++) {
            if (targetIds[i] == 0) continue;
            final int target = i;
            ImageButton button = new ImageButton(getContext());
            button.setImageResource(targetIds[i]);
            if (i < descriptions.length) button.setContentDescription(descriptions[i]);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(target);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void pick(int target) {
        if (listener == null) return;
        listener.onGrabbed(this, 0);
        listener.onGrabbedStateChange(this, 1);
        listener.onReleased(this, 0);
        listener.onGrabbedStateChange(this, 0);
        listener.onTrigger(this, target);
        listener.onFinishFinalAnimation();
    }
}
