package com.talvalin.weddingsalon;

import sg.CoreActivity;

/**
 * The launcher: the game's CoreActivity.
 */
public class AppActivity extends CoreActivity {
}
