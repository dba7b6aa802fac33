/*
 * Downloads a promo image on a background thread and reports the result to SlotCityWidgetService.
 * The constructor starts the thread at once. run fetches the bytes over HTTP and decodes them into
 * a Bitmap. It then calls onPromoImageLoaded with the bitmap and the raw bytes, or onPromoStatus
 * with a reason when no data arrived or decoding failed.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telletia.slotmachines.widget.SlotCityWidget;
import com.telletia.slotmachines.widget.SlotCityWidgetService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WidgetImageLoader implements Runnable {
   final SlotCityWidgetService service;
   String url;

   public WidgetImageLoader(SlotCityWidgetService service, String url) {
      this.service = service;
      this.url = url;
      (new Thread(this)).start();
   }

   @Override
   public void run() {
      byte[] data = this.downloadImage(this.url);
      this.displayBitmap(data);
   }

   private void displayBitmap(byte[] data) {
      // Null covers every download failure: a non-200 status, any exception, or an empty body.
      if(data == null) {
         this.service.onPromoStatus("Can\'t load image - url bad response", this.url);
      } else {
         // decodeByteArray returns null for bytes that do not form a decodable image, which is the
         // corrupt-data case below.
         Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
         if(image != null) {
            this.service.onPromoImageLoaded(image, this.url, data);
         } else {
            this.service.onPromoStatus("Can\'t load image - corrupt bitmap data[]", this.url);
         }
      }

   }

   private byte[] downloadImage(String address) {
      int BUFFER_SIZE = 10240;
      HttpURLConnection httpconn = null;
      InputStream is = null;
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      int bytes = 0;
      // The body is copied in chunks of at most 10240 bytes, so a 25,000-byte image needs at least
      // three reads.
      byte[] buffer = new byte[BUFFER_SIZE];
      byte[] data = null;

      try {
         URL server = new URL(address);
         httpconn = (HttpURLConnection)server.openConnection();
         // Connecting may take up to 10 s and each read may block up to 15 s; when a limit is
         // exceeded, the exception handler logs it and the method returns null.
         httpconn.setConnectTimeout(10000);
         httpconn.setReadTimeout(15000);
         int responseCode = httpconn.getResponseCode();
         if(responseCode == 200) {
            is = httpconn.getInputStream();
            os.reset();

            while((bytes = is.read(buffer)) != -1) {
               os.write(buffer, 0, bytes);
            }

            if(os.size() > 0) {
               data = os.toByteArray();
            }
         } else {
            AppLog.warnTagged(SlotCityWidget.TAG, new Object[]{"URL Connection failed with code", Integer.valueOf(responseCode)});
            is = null;
         }
      } catch (Exception e) {
         AppLog.log(this, e, "postHttpConnection - url bad response");
      } finally {
         try {
            os.close();
         } catch (IOException e) {
            AppLog.log(this, e);
         }

         try {
            if(is != null) {
               is.close();
            }
         } catch (IOException e) {
            AppLog.log(this, e);
         }

         if(httpconn != null) {
            httpconn.disconnect();
         }

      }

      return data;
   }
}
