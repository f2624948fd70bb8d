/*
 * Each session clones the registered chat DAO config, so its identity scope, the cache of loaded
 * entities, belongs to that session alone.
 */
package app.aichat.db

import com.lib.aidoctor.db.gen.AIChatDao
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.AbstractDaoSession
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.identityscope.IdentityScopeType
import org.greenrobot.greendao.internal.DaoConfig

/** The session holding the AI chat DAO, as greenDAO's generator writes it. */
class DaoSession(
    db: Database,
    type: IdentityScopeType,
    daoConfigMap: Map<Class<out AbstractDao<*, *>>, DaoConfig>
) : AbstractDaoSession(db) {

    constructor(db: Database, daoConfigMap: Map<Class<out AbstractDao<*, *>>, DaoConfig>) :
        this(db, IdentityScopeType.Session, daoConfigMap)

    private val aiChatDaoConfig: DaoConfig = daoConfigMap.getValue(AIChatDao::class.java).clone().apply { initIdentityScope(type) }

    val aiChatDao: AIChatDao = AIChatDao(aiChatDaoConfig, this)

    init {
        // Maps the AIChat entity class to its DAO so the session's generic entity calls can find
        // it.
        registerDao(com.lib.aidoctor.data.AIChat::class.java, aiChatDao)
    }

    fun clear() {
        // Empties this session's entity cache, so later loads read from the database again.
        aiChatDaoConfig.clearIdentityScope()
    }
}
