// Stand-in for MagicFilter's MagicEngine (GL; the library is not served): switches the filter of its view.
package com.seu.magicfilter;

import com.seu.magicfilter.utils.MagicFilterType;
import com.seu.magicfilter.widget.base.MagicBaseView;

public class MagicEngine {
    private final MagicBaseView view;

    private MagicEngine(MagicBaseView view) { this.view = view; }

    public void setFilter(MagicFilterType type) { view.setFilter(type); }

    public static class Builder {
        public MagicEngine build(MagicBaseView view) { return new MagicEngine(view); }
    }
}
