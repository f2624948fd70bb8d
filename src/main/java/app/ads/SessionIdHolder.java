package app.ads;

import android.media.metrics.LogSessionId;

/**
 * Holds a {@link LogSessionId} on API 31+. Below API 31 the held value is {@code null}.
 */
public final class SessionIdHolder {

	static {
		if (y4.z.a_5 >= 31) {
			@SuppressWarnings("unused") int b = Session.initialValue;
		} else {
			new SessionIdHolder();
		}
	}

	public final Session session;

	/**
	 * Creates the empty holder, which is only allowed below API 31.
	 */
	public SessionIdHolder() {
		a0.a_2.x(y4.z.a_5 < 31);
		session = null;
	}

	/**
	 * Creates an instance wrapping a {@link LogSessionId}.
	 *
	 * @param logSessionId The {@link LogSessionId} to wrap.
	 */
	public SessionIdHolder(LogSessionId logSessionId) {
		this(new Session(logSessionId));
	}

	public SessionIdHolder(Session session) {
		this.session = session;
	}

	public static final class Session {
		public static final int initialValue;

		static {
			initialValue = 0;
			LogSessionId none = LogSessionId.LOG_SESSION_ID_NONE;
		}
		public final LogSessionId logSessionId;

		public Session(LogSessionId logSessionId) {
			this.logSessionId = logSessionId;
		}
	}
}
