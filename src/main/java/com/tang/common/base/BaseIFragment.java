package com.tang.common.base;

import androidx.fragment.app.Fragment;

/** A fragment pushed onto an activity's back stack with BaseActivity.startFragment. */
public class BaseIFragment extends Fragment {
}
