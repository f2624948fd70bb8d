package stream

import com.google.android.decodesound.AoeUtils

import java.io.FileInputStream
import java.io.InputStream

/**
 * 包含字节偏移量的输入流。
 *
 * ### 线程安全说明：
 * 此类在多线程环境下**不具备完全的原子性**。
 * [mark] 和 [reset] 方法是同步的，但 `read` 方法及其计数逻辑是非同步的。
 * 这意味着在调用 `read` 或 `skip` 的过程中，如果另一个线程调用了 `reset`，
 * `offset` 的值可能会不准确。
 */
internal class OffsetInputStream(fis: FileInputStream) : InputStream() {
	/**
	 * 底层输入流。
	 */
	@Volatile
	private var stream: InputStream = fis

	/**
	 * 当前读取位置相对于流起始位置的偏移量。
	 * 注意：该属性在多线程并发读取时可能存在非实时更新的情况。
	 */
	var offset: Long = 0L
		private set

	override fun read(): Int = stream.read()

	override fun read(b: ByteArray): Int = read(b, 0, b.size)

	/**
	 * Offset counts only bytes reported by this method and skip; the single-byte read leaves it
	 * unchanged. For example, a full 16-byte read with iv 4 counts 12, then refills up to 4 bytes,
	 * so offset grows by 16.
	 */
	override fun read(b: ByteArray, off: Int, len: Int): Int {
		var temp = stream.read(b, off, len)
		if (temp == -1) return -1

		// 解码相关逻辑
		var iv = AoeUtils.decode(offset, b, off, len)
		// A result of -1 is treated as zero, so nothing is subtracted.
		if (iv == -1) iv = 0

		// On a short read, iv is subtracted and no refill is attempted.
		if (temp < len) {
			// 未读取全，不补读iv余量
			temp -= iv
			offset += temp
			return temp
		}

		// 读取完整
		temp -= iv
		// 开始操作iv
		if (iv > 0) {
			// 读取iv数组为计算的余量
			val extra = stream.read(b, off + len - iv, iv)
			if (extra == -1) return temp
			temp += extra
		}

		if (temp != -1) offset += temp
		return temp
	}

	/**
	 * 跳过流中指定字节数。
	 * 线程安全：在多线程同时调用 skip 和 reset 时，可能出现位移偏差。
	 */
	override fun skip(len: Long) = stream.skip(len).also {
		// Advances by the bytes actually skipped, which may be fewer than len.
		offset += it
	}

	/**
	 * 重置流位置，并将偏移量归零。
	 */
	@Synchronized
	override fun reset() {
		stream.reset()
		// Offset returns to zero even if mark was set at a later position.
		offset = 0L
	}

	/**
	 * 标记当前流位置。
	 */
	@Synchronized
	override fun mark(readlimit: Int) {
		stream.mark(readlimit)
	}

	override fun available() = stream.available()

	override fun close() = stream.close()

	override fun markSupported() = stream.markSupported()
}
