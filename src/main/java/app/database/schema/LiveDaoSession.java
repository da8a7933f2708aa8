/*
 * Binds the three DAOs to one database and one identity-scope type. Each config from the master's
 * map is copied, so this session gets its own identity scope of the requested type. The DAOs are
 * then built on those copies and registered by entity class, so the base session's generic methods
 * route each bean type to its DAO.
 */
package app.database.schema;

import com.weldano.xo.bean.LiveChannelGroup;
import com.weldano.xo.bean.LiveChannelItem;
import com.weldano.xo.bean.LiveFavorite;
import com.weldano.xo.data.greendao.LiveChannelGroupDao;
import com.weldano.xo.data.greendao.LiveChannelItemDao;
import com.weldano.xo.data.greendao.LiveFavoriteDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class LiveDaoSession extends AbstractDaoSession {
    public final DaoConfig groupDaoConfig;
    public final DaoConfig itemDaoConfig;
    public final DaoConfig favoriteDaoConfig;

    public final LiveChannelGroupDao liveChannelGroupDao;
    public final LiveChannelItemDao liveChannelItemDao;
    public final LiveFavoriteDao liveFavoriteDao;

    public LiveDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Copying leaves the master's config untouched; calling initIdentityScope on the shared
        // one would give every session the same cache.
        groupDaoConfig = new DaoConfig(daoConfigMap.get(LiveChannelGroupDao.class));
        groupDaoConfig.initIdentityScope(type);
        itemDaoConfig = new DaoConfig(daoConfigMap.get(LiveChannelItemDao.class));
        itemDaoConfig.initIdentityScope(type);
        favoriteDaoConfig = new DaoConfig(daoConfigMap.get(LiveFavoriteDao.class));
        favoriteDaoConfig.initIdentityScope(type);
        liveChannelGroupDao = new LiveChannelGroupDao(groupDaoConfig, this);
        liveChannelItemDao = new LiveChannelItemDao(itemDaoConfig, this);
        liveFavoriteDao = new LiveFavoriteDao(favoriteDaoConfig, this);
        // Registration maps each bean class to its DAO; an entity class not registered here cannot
        // go through the session's generic insert or load calls.
        registerDao(LiveChannelGroup.class, liveChannelGroupDao);
        registerDao(LiveChannelItem.class, liveChannelItemDao);
        registerDao(LiveFavorite.class, liveFavoriteDao);
    }
}
