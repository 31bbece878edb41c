/*
 * Abstract base for keyframe entries: each holds a map of custom attributes, a frame position and
 * a target, where both numbers start at -1. Subclasses must add their values into a spline map,
 * report their names and load from XML attributes.
 */
package androidx.constraintlayout.motion.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintAttribute;

import java.util.HashMap;
import java.util.HashSet;

public abstract class MotionKeyBase {
    public HashMap<String, ConstraintAttribute> customAttributes;
    public int framePosition = -1;
    public int target = -1;
    public String customName = null;

    public abstract void addValues(HashMap<String, SplineSet> splines);

    public abstract void addNames(HashSet<String> names);

    /**
     * This default does nothing, so only subclasses with integer attributes need to override it.
     */
    public void collectIntValues(HashMap<String, Integer> intAttributes) {
    }

    public abstract void load(Context context, AttributeSet attrs);
}
