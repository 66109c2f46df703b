/*
 * Turns the typed text into a bitmap of white text with a dark shadow, sized to the text plus
 * padding. It then ends with RESULT_OK so the caller can read textBitmap. Only the Done button is
 * wired to onClick.
 */
package fantasy.sevenwonder.TextStickerDemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import fantasy.sevenwonder.R;

/**
 * Text screen: Done draws the typed text into textBitmap and returns RESULT_OK, and the editor
 * adds it as a sticker. Back returns no result.
 */
public class TextDemoActivity extends AppCompatActivity implements View.OnClickListener {

    /** The text drawn by the last Done; the editor reads it on RESULT_OK. */
    public static Bitmap textBitmap;

    public EditText etText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        etText = findViewById(R.id.et_text);
        findViewById(R.id.btn_text_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = etText.getText().toString().trim();
        // Text that is blank after trimming only gets a prompt, and the screen stays open with no
        // result set.
        if (text.isEmpty()) {
            Toast.makeText(this, "Please type some text", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getResources().getDimension(R.dimen.sticker_text_size));
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4f, 2f, 2f, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The padding on every side leaves room for the shadow, which is offset 2 px right and
        // down and blurred over 4 px.
        int pad = 8;
        // The width is the text's advance and the height is the span from ascent to descent. Text
        // 200.3 px wide with ascent -30 and descent 8 gives a 217x54 bitmap.
        textBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 2 * pad,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * pad, Bitmap.Config.ARGB_8888);
        // The baseline sits at pad minus the negative ascent, so the tallest glyphs start just
        // inside the top padding. With ascent -30 and pad 8 that is y = 38.
        new Canvas(textBitmap).drawText(text, pad, pad - metrics.ascent, paint);
        setResult(RESULT_OK);
        finish();
    }
}
