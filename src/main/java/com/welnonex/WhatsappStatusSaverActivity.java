package com.welnonex;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen of the larger program, not part of this project: it opens and shows its title.
 */
public class WhatsappStatusSaverActivity extends AppCompatActivity {
}
