// Stand-in for RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration under the minified
// name the app uses (b_2, builder a_2: a = colour, b = size).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;

public class b_2 extends HorizontalDividerItemDecoration {
    public b_2(a_2 builder) { super(builder); }

    public static class a_2 extends HorizontalDividerItemDecoration.Builder {
        public a_2(Context context) { super(context); }

        public a_2 a(int color) { color(color); return this; }
        public a_2 b(int size) { size(size); return this; }
    }
}
