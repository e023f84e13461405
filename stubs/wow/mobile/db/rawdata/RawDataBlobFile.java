/*
 * Stand-in for the blob file of the local-database library, which is not part of the project.
 * Its .blob format belongs to this stand-in: the header "BLOB" with the compress and crypt method
 * numbers (stored, not applied), then the text objects, each its type, its byte length and its
 * UTF-8 bytes. A text's address is the offset of its object, so 0 never names a text.
 */
package wow.mobile.db.rawdata;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class RawDataBlobFile {

	private static final int HEADER_SIZE = 12;

	private int compressMethod;
	private int cryptMethod;
	private File file;
	private DataOutputStream out;
	private long size;

	public void setCompressMethod(int method) {
		compressMethod = method;
	}

	public void setCryptMethod(int method) {
		cryptMethod = method;
	}

	/** Opens the blob file for appending, creating it with its header when it does not exist. */
	public void open(String fileName) throws RawDataException {
		try {
			file = RawDataTools.toFile(fileName);
			boolean exists = file.exists() && file.length() >= HEADER_SIZE;
			out = new DataOutputStream(new FileOutputStream(file, exists));
			if (!exists) {
				out.writeBytes("BLOB");
				out.writeInt(compressMethod);
				out.writeInt(cryptMethod);
				out.flush();
			}
			size = file.length();
		} catch (IOException e) {
			throw new RawDataException("cannot open " + fileName + ": " + e);
		}
	}

	public int addStringObject(String data, int type) throws RawDataException {
		if (out == null)
			throw new RawDataException("blob file not open");
		try {
			byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
			int address = (int) size;
			out.writeInt(type);
			out.writeInt(bytes.length);
			out.write(bytes);
			out.flush();
			size += 8 + bytes.length;
			return address;
		} catch (IOException e) {
			throw new RawDataException(e.toString());
		}
	}

	public void close() throws RawDataException {
		try {
			if (out != null)
				out.close();
			out = null;
		} catch (IOException e) {
			throw new RawDataException(e.toString());
		}
	}

	/** The texts of a blob file, read whole, to look up by address. */
	public static ByteBuffer read(String fileName) throws RawDataException {
		try {
			File f = RawDataTools.toFile(fileName);
			return ByteBuffer.wrap(f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0]);
		} catch (IOException e) {
			throw new RawDataException(e.toString());
		}
	}

	/** The text at an address of a blob read by read(); address 0 gives "". */
	public static String getString(ByteBuffer blob, int address) throws RawDataException {
		if (address == 0)
			return "";
		if (address < HEADER_SIZE || address + 8 > blob.limit())
			throw new RawDataException("no text at address " + address);
		int length = blob.getInt(address + 4);
		return new String(blob.array(), address + 8, length, StandardCharsets.UTF_8);
	}
}
