/*
 * Builds a 7z command that extracts file into toPath and overwrites existing files without
 * prompting; each path is wrapped in single quotes.
 */
package com.dalbevel.utils

class ZipCommand {
    fun zipExtractCommand(file: String?, toPath: String?): String {
        return String.format("7z x '%s' '-o%s' -aoa", file, toPath)
    }
}
