/*
 * Checks for app updates and installs them. It loads JSON manifests over HTTPS, parses them into
 * bounded UpdateInfo values and picks the highest versionCode. It then downloads that APK into the
 * cache while hashing it, checks the archive's package, version and signers against the installed
 * app, and builds the installer intent. The usual order is fetchBest or fetchInfo, then download,
 * verifyArchive and installIntent. download and cleanup share only the cache "updates" directory
 * and the file names eifrig-<code>.apk and eifrig-<code>.part.
 */
package de.ixmelix.eier

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.security.MessageDigest

object Updates {

  /**
   * Reads to end of stream in 64 KiB chunks without closing it, which the File overload does
   * through use. The result is 64 lowercase hex characters.
   */
  fun sha256(input: InputStream): String {
    val digest = MessageDigest.getInstance("SHA-256")
    val buffer = ByteArray(65_536)
    while (true) {
      val n = input.read(buffer)
      if (n < 0) break
      digest.update(buffer, 0, n)
    }
    // "%02x" pads each signed byte to two lowercase digits, e.g. 10 becomes "0a" and -1 becomes
    // "ff", matching the lowercase form parse enforces.
    return digest.digest().joinToString("") { "%02x".format(it) }
  }

  fun sha256(f: File): String = f.inputStream().use { sha256(it) }

  fun updateDir(ctx: Context): File {
    // Same path that cleanup lists, so both work on the same files.
    val dir = File(ctx.cacheDir, "updates")
    dir.mkdirs()
    return dir
  }

  // ===== Netzwerk =====

  /** Quellen nacheinander laden + bester Treffer; pro Quelle isoliert (runCatching). */
  fun fetchBest(urls: List<String> = UpdateConfig.INSTANCE.urls): UpdateInfo? =
    best(urls.mapNotNull { runCatching { fetchInfo(it) }.getOrNull() })

  private fun open(url: String): HttpURLConnection {
    // Rejects before any connection is opened; because redirects are followed, callers recheck the
    // final URL's protocol after the response.
    if (!url.startsWith("https://", ignoreCase = true)) throw UpdateException("Nur HTTPS")
    return (URL(url).openConnection() as HttpURLConnection).apply {
      connectTimeout = 10_000
      readTimeout = 20_000
      instanceFollowRedirects = true
      setRequestProperty("User-Agent", "Eifrig/1.0.0")
      setRequestProperty("Cache-Control", "no-cache")
    }
  }

  /** Versionsdatei laden + parsen. Leser begrenzt (Manifest max. 256 KiB). */
  fun fetchInfo(url: String): UpdateInfo {
    val conn = open(url)
    try {
      // Reading responseCode sends the request; any status other than 200 fails.
      if (conn.responseCode != 200) throw UpdateException("HTTP ${conn.responseCode}")
      if (!"https".equals(conn.url.protocol, ignoreCase = true)) throw UpdateException("Nur HTTPS")
      // The post-redirect URL becomes the base, so a relative apkUrl resolves against where the
      // manifest was actually served from.
      val body = conn.inputStream.use { readLimited(it, UpdateConfig.MAX_JSON_BYTES) }
      return parse(String(body, Charsets.UTF_8), conn.url.toString())
    } finally {
      conn.disconnect()
    }
  }

  /** APK laden: binär, SHA-256 während des Schreibens, erst danach prüfen. */
  fun download(ctx: Context, info: UpdateInfo, progress: (Float) -> Unit): File {
    val dir = updateDir(ctx)
    val target = File(dir, "eifrig-${info.versionCode}.apk")
    // Bereits vorhanden und hash-richtig? Nichts laden.
    if (target.isFile && hashMatches(target, info.sha256)) {
      progress(1f)
      return target
    }
    val part = File(dir, "eifrig-${info.versionCode}.part")
    // Starts from an empty part file so leftovers from an aborted run never mix in.
    part.delete()
    val conn = open(info.apkUrl)
    try {
      if (conn.responseCode != 200) throw UpdateException("Download fehlgeschlagen (HTTP ${conn.responseCode})")
      if (!"https".equals(conn.url.protocol, ignoreCase = true)) throw UpdateException("Nur HTTPS")
      // Prefers Content-Length; if it is -1 or 0 the manifest size is used, and if that is also 0,
      // no progress is reported.
      val total = conn.contentLengthLong.takeIf { it > 0 } ?: info.size
      // Checked up front on the declared length and again per chunk, since the header may be
      // absent or wrong.
      if (total > MAX_BYTES) throw UpdateException("Datei zu groß")
      val digest = MessageDigest.getInstance("SHA-256")
      var written = 0L
      conn.inputStream.use { input ->
        FileOutputStream(part).use { output ->
          val buf = ByteArray(65_536)
          while (true) {
            val n = input.read(buf)
            if (n < 0) break
            written += n
            if (written > MAX_BYTES) throw UpdateException("Datei zu groß")
            digest.update(buf, 0, n)
            output.write(buf, 0, n)
            // Example: total 1000, 1200 bytes received gives 1.2, capped to 1.0.
            if (total > 0) progress((written.toFloat() / total).coerceIn(0f, 1f))
          }
        }
      }
      val hex = digest.digest().joinToString("") { "%02x".format(it) }
      // info.sha256 is already lowercase from parse, so equal digests compare byte for byte.
      if (!MessageDigest.isEqual(
          hex.toByteArray(), info.sha256.toByteArray()
        )
      ) {
        part.delete()
        throw UpdateException("Prüfsumme stimmt nicht – Download verworfen")
      }
      // Removes any stale target first, so the rename lands on a free name.
      target.delete()
      if (!part.renameTo(target)) throw UpdateException("Speichern fehlgeschlagen")
      return target
    } catch (e: Exception) {
      part.delete()
      throw e
    } finally {
      conn.disconnect()
    }
  }

  /** Löscht Teil-Downloads und alle APKs außer denen mit Versionscode > keepUpTo. */
  fun cleanup(ctx: Context, keepUpTo: Int) = runCatching {
    File(ctx.cacheDir, "updates").listFiles()?.forEach { f ->
      val code = Regex("""eifrig-(\d+)\.(apk|part)""").matchEntire(f.name)
        ?.groupValues?.get(1)?.toIntOrNull()
      // Example keepUpTo=42: eifrig-42.apk deleted, eifrig-43.apk kept, eifrig-43.part deleted,
      // any non-matching name deleted.
      if (code == null || code <= keepUpTo || f.name.endsWith(".part")) f.delete()
    }
  }

  // ===== Android-API-abhängige Checks =====

  private val HEX64 = Regex("^[0-9a-f]{64}$")

  /** Signaturzertifikate eines Pakets; null, wenn nicht ermittelbar. */
  private fun signers(info: PackageInfo?): List<ByteArray>? {
    if (info == null) return null
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val s = info.signingInfo ?: return null
      // With one signer the rotation history is used, so earlier keys of that lineage are
      // included.
      val arr = if (s.hasMultipleSigners()) s.apkContentsSigners else s.signingCertificateHistory
      arr?.map { it.toByteArray() }
    } else {
      @Suppress("DEPRECATION")
      info.signatures?.map { it.toByteArray() }
    }
  }

  /** Öffnet den Systemdialog "App aus dieser Quelle erlauben". */
  fun unknownSourcesIntent(ctx: Context): Intent =
    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${ctx.packageName}"))

  fun canInstall(ctx: Context): Boolean = ctx.packageManager.canRequestPackageInstalls()

  /** Prüfung der heruntergeladenen Datei gegen die installierte App. */
  fun verifyArchive(ctx: Context, apk: File, expectedCode: Int) {
    val pm = ctx.packageManager
    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
      PackageManager.GET_SIGNING_CERTIFICATES
    else
      @Suppress("DEPRECATION") PackageManager.GET_SIGNATURES

    // Uses the same flags as the installed-package lookup so both signer lists are comparable.
    val archive = pm.getPackageArchiveInfo(apk.absolutePath, flags)
      ?: throw UpdateException("Die Datei ist keine gültige App")
    if (archive.packageName != ctx.packageName)
      throw UpdateException("Falsche App in der Datei")
    val archiveCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
      archive.longVersionCode.toInt() else @Suppress("DEPRECATION") archive.versionCode
    if (archiveCode != expectedCode) throw UpdateException("Versionsnummer passt nicht")

    // Nur prüfen, wenn beide Signer-Listen bekannt sind und das Archiv Signer hat.
    val installed = signers(pm.getPackageInfo(ctx.packageName, flags))
    val archived = signers(archive)
    if (installed != null && archived != null && archived.isNotEmpty()) {
      val ok = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Jeder Signer des Archivs muss unter den installierten Signern sein.
        archived.all { a -> installed.any { i -> i.contentEquals(a) } }
      } else {
        // Before P, the signer sets must match exactly.
        sameSigners(installed, archived)
      }
      if (!ok) throw UpdateException("Die Datei ist nicht mit dem Eifrig-Schlüssel signiert")
    }
  }

  /** Für FileProvider (content://-URI). */
  fun installIntent(ctx: Context, apk: File): Intent {
    // The authority is the package name plus ".files" and must match the declared FileProvider.
    val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.files", apk)
    return Intent(Intent.ACTION_VIEW)
      .setDataAndType(uri, "application/vnd.android.package-archive")
      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
  }

  // ===== reine Kernlogik =====

  private const val MAX_BYTES = 150L * 1024 * 1024
  private const val MAX_CHANGELOG_ENTRIES = 100
  private const val MAX_ITEMS_PER_ENTRY = 50
  private const val MAX_ITEM_LENGTH = 500
  private const val MAX_VERSION_NAME = 40
  private const val MAX_DATE = 20

  fun parse(json: String, sourceUrl: String): UpdateInfo {
    val o = try { JSONObject(json) } catch (e: Exception) {
      throw UpdateException("Ungültige Versionsdatei")
    }
    // optInt also converts numeric strings; a missing code, 0 or a negative value is rejected.
    val code = o.optInt("versionCode", -1)
    val name = o.optString("versionName", "").trim()
    if (code <= 0 || name.isEmpty() || name.length > MAX_VERSION_NAME)
      throw UpdateException("Versionsangabe fehlt")

    val apkRef = o.optString("apkUrl", "").trim()
    if (apkRef.isEmpty()) throw UpdateException("APK-Adresse fehlt")
    val apkUrl = resolveHttps(sourceUrl, apkRef)

    // Uppercase hex is accepted and normalized to lowercase.
    val sha = o.optString("sha256", "").trim().lowercase()
    if (!HEX64.matches(sha)) throw UpdateException("Prüfsumme fehlt oder ist ungültig")

    // A size of 0 means unknown and leaves progress to Content-Length.
    val size = o.optLong("size", 0)
    if (size < 0 || size > MAX_BYTES) throw UpdateException("Ungültige Dateigröße")

    val log = o.optJSONArray("changelog")
    val entries = buildList {
      // At most 100 slots are read; non-object slots are skipped but still use up the limit.
      for (i in 0 until minOf(log?.length() ?: 0, MAX_CHANGELOG_ENTRIES)) {
        val e = log?.optJSONObject(i) ?: continue
        val items = e.optJSONArray("items")?.let { arr ->
          buildList {
            for (j in 0 until minOf(arr.length(), MAX_ITEMS_PER_ENTRY)) {
              // Each item is trimmed and cut to 500 characters; blank items are dropped.
              arr.optString(j, "").trim().take(MAX_ITEM_LENGTH).takeIf { it.isNotEmpty() }
                ?.let { add(it) }
            }
          }
        } ?: emptyList()
        add(
          ChangelogEntry(
            e.optString("versionName", "").take(MAX_VERSION_NAME),
            e.optInt("versionCode", 0),
            e.optString("date", "").take(MAX_DATE),
            items
          )
        )
      }
    }

    return UpdateInfo(
      versionCode = code,
      versionName = name,
      apkUrl = apkUrl,
      sha256 = sha,
      size = size,
      minSupported = minOf(maxOf(o.optInt("minSupported", 0), 0), Int.MAX_VALUE),
      date = o.optString("date", "").take(MAX_DATE),
      changelog = entries
    )
  }

  fun isNewer(info: UpdateInfo, installed: Int): Boolean = info.versionCode > installed

  /**
   * Example: installed 5, minSupported 7 gives true; installed 7 gives false.
   */
  fun isMandatory(info: UpdateInfo, installed: Int): Boolean = installed < info.minSupported

  /** Prüfen, wenn erzwungen, noch nie geprüft, Uhr zurückgestellt oder letzte Prüfung mind. 20 Stunden her. */
  fun shouldCheck(now: Long, lastCheck: Long, force: Boolean = false): Boolean =
    force || lastCheck <= 0L || lastCheck > now || now - lastCheck >= UpdateConfig.CHECK_INTERVAL_MS

  /** Löst relative Adressen auf; nur HTTPS mit Host wird akzeptiert. */
  fun resolveHttps(base: String, ref: String): String {
    val resolved = try {
      // Only spaces are encoded; other illegal characters make URI throw and are reported as an
      // invalid address.
      URI(base).resolve(ref.replace(" ", "%20"))
    } catch (e: Exception) {
      throw UpdateException("Ungültige APK-Adresse")
    }
    if (!"https".equals(resolved.scheme, ignoreCase = true) || resolved.host.isNullOrBlank())
      throw UpdateException("Nur HTTPS-Downloads sind erlaubt")
    return resolved.toString()
  }

  fun hashMatches(f: File, expected: String): Boolean {
    val hex = sha256(f)
    return MessageDigest.isEqual(
      hex.toByteArray(), expected.trim().lowercase().toByteArray()
    )
  }

  /**
   * An empty list gives null; on equal versionCodes the first in list order wins.
   */
  fun best(list: List<UpdateInfo>): UpdateInfo? = list.maxByOrNull { it.versionCode }

  /** Gleiche Signatur-Menge, unabhängig von der Reihenfolge. Leer ist ungültig. */
  fun sameSigners(installed: List<ByteArray>, archive: List<ByteArray>): Boolean {
    // Size plus set equality: [A,A] vs [A,B] has equal sizes but sets {A} and {A,B} differ, so
    // false.
    if (installed.isEmpty() || installed.size != archive.size) return false
    fun digests(list: List<ByteArray>) =
      list.map { sha256(ByteArrayInputStream(it)) }.toSet()
    return digests(installed) == digests(archive)
  }

  fun readLimited(i: InputStream, limit: Int): ByteArray {
    val out = ByteArrayOutputStream()
    val buffer = ByteArray(8192)
    while (true) {
      val n = i.read(buffer)
      if (n < 0) break
      out.write(buffer, 0, n)
      // Checked after each write, so exceeding the limit by one byte already throws.
      if (out.size() > limit) throw UpdateException("Datei zu groß")
    }
    return out.toByteArray()
  }
}
