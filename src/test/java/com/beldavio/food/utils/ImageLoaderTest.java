/*
 * Checks that ImageLoader.downloadBitmap keeps nothing from a download cut off partway. A local
 * server promises 1000 bytes, sends 100, then resets the connection. The call must return null,
 * and no file named by the MD5 hash of the URL may exist in the photo directory.
 */
package com.beldavio.food.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.beldavio.food.LeheApplication;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download behind the photo strip, the viewer and the avatars, which keeps each image as a file. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void anImageWhoseConnectionDropsHalfwayIsNotKept() throws Exception {
		// Port 0 lets the system choose a free port, which is read back to build the URL.
		ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			try (Socket socket = server.accept()) {
				// The request is read before the response is written.
				socket.getInputStream().read(new byte[4096]);
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: 1000\r\n\r\n".getBytes());
				out.write(new byte[100]);
				out.flush();
				// The pause gives the client time to read the first 100 bytes before the reset.
				Thread.sleep(500);
				socket.setSoLinger(true, 0); // the connection is reset before the rest comes
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		String url = "http://localhost:" + server.getLocalPort() + "/pic/cut.jpg";
		// The 0, 0 arguments are passed as they stand; only the null result is checked.
		assertNull(ImageLoader.downloadBitmap(url, 0, 0));
		assertFalse("the part that came is not kept to be shown as the image", new File(LeheApplication.getPhotoDir(), Md5Hasher.getInstance().hash(url)).exists());
		server.close();
	}
}
