package app.aichat

import app.aichat.db.DaoMaster
import app.aichat.db.DaoSession
import app.core.AppContextHolder
import com.lib.aidoctor.data.AIChat
import com.lib.aidoctor.db.gen.AIChatDao

object AiChatRepository {

    private object DaoSessionFactory : () -> DaoSession {
        override fun invoke(): DaoSession {
            val devOpenHelper = DaoMaster.DevOpenHelper(
                /* context = */ AppContextHolder.get()
            )
            val daoMaster = DaoMaster(devOpenHelper.writableDatabase)
            return DaoSession(daoMaster.database, daoMaster.daoConfigs)
        }
    }

    val daoSession: DaoSession by lazy(DaoSessionFactory)

    /**
     * 查询一个非删除的数据库会话
     *
     * 会话状态: 非删除
     */
    fun findChatById(chatId: Long): AIChat? {
        val dao = daoSession.aiChatDao
        val resultQuery = dao.queryBuilder()
        resultQuery.where(
            AIChatDao.Properties.IsDeleted.eq(false)
        )
        resultQuery.where(
            AIChatDao.Properties.Id.eq(chatId)
        )

        // 假设 id 是唯一字段
        return resultQuery.list().firstOrNull()
    }

    /**
     * 加载所有非删除的数据库会话
     *
     * 会话状态: 非删除
     * 排序逻辑: 最后消息时间, 降序
     */
    fun loadAllChats(): List<AIChat> {
        val dao = daoSession.aiChatDao
        val resultQuery = dao.queryBuilder()
        resultQuery.where(
            AIChatDao.Properties.IsDeleted.eq(false)
        )
        resultQuery.orderDesc(
            AIChatDao.Properties.LastMessageTime
        )

        return resultQuery.list()
    }

    /** Saves the chat (a new one or a change to a stored one). */
    fun insertChat(chat: AIChat) {
        daoSession.aiChatDao.insertOrReplace(chat)
    }

    /** Marks the chat deleted; it stays stored but no longer loads. */
    fun deleteChat(chat: AIChat) {
        chat.isDeleted = true
        daoSession.aiChatDao.insertOrReplace(chat)
    }
}
