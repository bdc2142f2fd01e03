package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the Fragmentation library's SupportActivity (me.yokeyword.fragmentation).
 * The app only uses it as the base class of its screens, so it is a plain AppCompatActivity;
 * fragments are handled by androidx's own FragmentManager.
 */
public class SupportActivity extends AppCompatActivity {
}
