/*
 * Builds the database session that hands out two table accessors: one for listening-content rows
 * (ContentBean) and one for catalogue rows (IdNameBean). The constructor copies each table's
 * settings from the map it is given and gives each copy an identity cache of the requested kind.
 * It then builds the accessor on that copy and registers it under its entity class, so the
 * session's generic insert, load and delete calls reach the right table. clearIdentityScopes
 * empties both caches, so the next load reads from the database again.
 */
package com.obvatro.earlybirdieltslistening;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * 数据库增、删、改、查的具体执行类
 *
 */
public class AppDaoSession extends AbstractDaoSession {

	/** 听力内容表 */
	private final DaoConfig mainListConfig;
	private final TingliMainListDao mainListDao;

	/** 听力目录表 */
	private final DaoConfig muluConfig;
	private final TingliMuluDao muluDao;

	public AppDaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		/* 听力内容表 */
		mainListConfig = daoConfigMap.get(TingliMainListDao.class).clone();
		mainListConfig.initIdentityScope(type);
		/* 听力目录表 */
		muluConfig = daoConfigMap.get(TingliMuluDao.class).clone();
		muluConfig.initIdentityScope(type);

		mainListDao = new TingliMainListDao(mainListConfig, this);
		muluDao = new TingliMuluDao(muluConfig, this);

		registerDao(ContentBean.class, mainListDao);
		registerDao(IdNameBean.class, muluDao);
	}

	public void clearIdentityScopes() {
		mainListConfig.getIdentityScope().clear();
		muluConfig.getIdentityScope().clear();
	}

	/** 听力内容表 */
	public TingliMainListDao getMainListDao() {
		return mainListDao;
	}

	/** 听力目录表 */
	public TingliMuluDao getMuluDao() {
		return muluDao;
	}

}
