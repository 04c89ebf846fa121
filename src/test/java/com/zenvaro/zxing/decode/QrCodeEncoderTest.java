/*
 * Encodes text into a QR bitmap with QrCodeEncoder and decodes it back with ZXing's reader to
 * prove the round trip. It also checks that empty or null content yields no bitmap.
 */
package com.zenvaro.zxing.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class QrCodeEncoderTest {

    @Test
    public void encodedBitmapDecodesToTheSameText() throws Exception {
        String text = "https://wap.handouts.example/pages/Handouts/Handouts?tempToken=abc123";
        Bitmap bitmap = QrCodeEncoder.encode(text, 300);
        assertEquals(300, bitmap.getWidth());
        // getPixels fills ARGB ints row by row with a stride of 300, the layout RGBLuminanceSource
        // expects.
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        // HybridBinarizer turns the luminance values into black and white for the reader.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        // PURE_BARCODE tells the reader the image holds only the code.
        assertEquals(text, new QRCodeReader().decode(binary, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    @Test
    public void emptyContentGivesNoBitmap() {
        assertNull(QrCodeEncoder.encode("", 300));
        // Null is treated like empty and also returns null.
        assertNull(QrCodeEncoder.encode(null, 300));
    }
}
