package com.brinetec.key421d4c2e.activities;

import android.app.Activity;

public class FreeLayoutActivity extends Activity {
}
