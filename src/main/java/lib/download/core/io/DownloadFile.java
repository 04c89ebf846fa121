package lib.download.core.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * The file a download writes into, at any offset (a RandomAccessFile).
 */
public class DownloadFile extends RandomAccessFile {

    public DownloadFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }
}
