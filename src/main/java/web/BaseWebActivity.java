package web;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the screens that show web pages (only its empty subclass LegacyWebActivity is in the tree).
 */
public class BaseWebActivity extends AppCompatActivity {
}
