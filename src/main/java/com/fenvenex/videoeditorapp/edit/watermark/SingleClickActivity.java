package com.fenvenex.videoeditorapp.edit.watermark;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen of the larger program, not part of this project: it opens and shows its title.
 */
public class SingleClickActivity extends AppCompatActivity {
}
