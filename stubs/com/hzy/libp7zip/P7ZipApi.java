// Stand-in for libp7zip (7-Zip's command line on Android): runs "7z x 'archive' '-oDIR' [-aoa]"
// with Apache Commons Compress (7z, zip and the other formats it reads). Returns 7-Zip's exit
// codes: 0 done, 2 fatal error, 7 bad command line.
package com.hzy.libp7zip;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class P7ZipApi {
    private static final Pattern ARG = Pattern.compile("'([^']*)'|(\\S+)");

    public static int executeCommand(String command) {
        List<String> args = new ArrayList<>();
        Matcher m = ARG.matcher(command == null ? "" : command);
        while (m.find()) args.add(m.group(1) != null ? m.group(1) : m.group(2));
        // Only extraction ("7z x") is accepted, and any other 7-Zip command, such as listing or
        // adding, returns 7 here.
        if (args.size() < 3 || !args.get(0).equals("7z") || !args.get(1).equals("x")) return 7;
        String archive = null, out = ".";
        boolean overwrite = false;
        // Switches other than -o and -aoa, such as -p or -y, are skipped without error, unlike
        // 7-Zip, which acts on them.
        for (String a : args.subList(2, args.size())) {
            if (a.startsWith("-o")) out = a.substring(2);
            else if (a.equals("-aoa")) overwrite = true;
            else if (!a.startsWith("-")) archive = a;
        }
        if (archive == null) return 7;
        try {
            extract(new File(archive), new File(out), overwrite);
            return 0;
        } catch (IOException | RuntimeException e) {
            // Every failure gives 2, and 7-Zip's warning code 1 and its other codes are never
            // returned.
            return 2;
        }
    }

    private static void extract(File archive, File outDir, boolean overwrite) throws IOException {
        byte[] head = new byte[6];
        try (InputStream in = Files.newInputStream(archive.toPath())) {
            if (in.read(head) < head.length) throw new IOException("not an archive: " + archive);
        }
        if (SevenZFile.matches(head, head.length)) {
            try (SevenZFile sevenZ = new SevenZFile(archive)) {
                SevenZArchiveEntry entry;
                while ((entry = sevenZ.getNextEntry()) != null) {
                    if (!entry.hasStream() && !entry.isDirectory()) continue;
                    write(entry, sevenZ.getInputStream(entry), outDir, overwrite);
                }
            }
            return;
        }
        try (InputStream in = new BufferedInputStream(Files.newInputStream(archive.toPath()));
             ArchiveInputStream ais = new ArchiveStreamFactory().createArchiveInputStream(in)) {
            ArchiveEntry entry;
            while ((entry = ais.getNextEntry()) != null) write(entry, ais, outDir, overwrite);
        } catch (org.apache.commons.compress.archivers.ArchiveException e) {
            throw new IOException(e);
        }
    }

    private static void write(ArchiveEntry entry, InputStream in, File outDir, boolean overwrite) throws IOException {
        File target = new File(outDir, entry.getName());
        if (!target.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator)) throw new IOException("entry outside target: " + entry.getName());
        if (entry.isDirectory()) {
            target.mkdirs();
            return;
        }
        if (target.exists() && !overwrite) return;
        target.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
        }
    }
}
