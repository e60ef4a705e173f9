/*
 * Reads a text resource from the images folder beside this class on the classpath and returns its
 * lines in order, without line terminators; read errors surface as IOException.
 */
package net.cyneza.credit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class MyImageLocator {

	private URL getImageUrl(String imageName) {
		return MyImageLocator.class.getResource("images/" + imageName);
	}

	public ArrayList readLines(String imageName) throws IOException {
		ArrayList result = new ArrayList();
		InputStream in = getImageUrl(imageName).openStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line;
		while ((line = reader.readLine()) != null) {
			result.add(line);
		}
		in.close();
		return result;
	}
}
