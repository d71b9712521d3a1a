/*
 * Holds the fixed values that the HTTP layer shares as compile-time constants, grouped by nested
 * interfaces: request data formats, local parse status codes, server result codes, request methods
 * and action paths. The result codes are eight-digit strings, so leading zeros survive; "00000001"
 * kept as an int would shrink to 1 and no longer match the text a server returns. The action names
 * are relative paths that begin with "/pe/restservices/", followed by a service segment such as
 * saes_pe, ums, saes_appserver, bms or saes_BaseOrder, then a manager and an operation. They carry
 * no scheme or host, so a base address has to be put in front of them before a request can be
 * sent. No methods or state live here; every member is a constant that other code reads by its
 * qualified name.
 */
package com.huawei.musicsdk.ability.http.data;

/**
 * Every field declared in an interface is implicitly public, static and final, and every nested
 * interface is implicitly static, so the modifiers written below are redundant and only repeat
 * that default. Each value is a compile-time constant of primitive or String type, which Java
 * inlines into every class that reads it. Changing a value therefore needs those classes
 * recompiled as well, or they keep the old value. Both the code values and the path strings act as
 * shared keys, so editing one changes what every reader sends or compares against.
 */
public interface HttpConstant {
	/**
	 * HTTP请求数据格式:XML,JSON
	 */
	public interface DataFormatType{
		/**
		 * The data format is an int code, and XML takes 0. This is also the default value of any
		 * int field that is never assigned, so an unset format field holding 0 already counts as
		 * XML. Nothing in this interface restricts the range, so an int other than 0 or 1 matches
		 * neither constant and has to be handled by the code that reads it.
		 */
		public static final int XML = 0;
		/**
		 * JSON takes 1, which is the same number as HttpMethod.HTTP_POST. Both groups are plain
		 * ints with no type of their own, so the compiler cannot tell a format code from a method
		 * code. Passing one where the other is expected compiles cleanly and silently reads as the
		 * other meaning, for example JSON taken as POST.
		 */
		public static final int JSON = 1;
	}
	
	/**
	 * These local status codes are short strings, "0" and "-1", and are kept apart from the
	 * eight-digit server codes in CommonResultCodes. A comparison must use String.equals, not ==.
	 * Under equals, "0" is not equal to "00000000", so a test against NO_ERROR never accepts the
	 * server's success code, and a test against RESULTCODE_SUCCESS never accepts NO_ERROR. Code
	 * that needs both outcomes has to check each set on its own.
	 */
	public interface InnerErrorCodes{
		/**
		 * NO_ERROR is "0", a single character. It sits apart from RESULTCODE_SUCCESS ("00000000")
		 * even though both read as success, so a caller has to pick the constant from the set that
		 * produced the value it is testing.
		 */
		public static final String NO_ERROR = "0";
		/**
		 * PARSE_ERROR is "-1". The leading minus sign means it cannot collide with any of the
		 * all-digit eight-character server codes in CommonResultCodes, so a value equal to it can
		 * only have come from this local set.
		 */
		public static final String PARSE_ERROR = "-1";
	}
	
	/**
	 * Http请求通用返回码
	 */
	public interface CommonResultCodes{
		/**
		 * 返回码：00000000，成功
		 */
		public static final String RESULTCODE_SUCCESS = "00000000";
		/**
		 * 返回码：00000001，其它失败情况
		 */
		public static final String RESULTCODE_00000001 = "00000001";
		
		/**
		 * 返回码：26100007，其它失败情况
		 */
		public static final String RESULTCODE_26100007 = "26100007";
		/**
		 * 用户自动登录失败返回该返回码“26300001”：认证失败，解决办法，客户端可直接返回到登录页面。
		 */
		public static final String RESULTCODE_26300001 = "26300001";
		
		
		/**
		 * 返回码：“26301132”，此功能只允许在中国移动联通磁卡用户上使用（重新访问了权限校验层）。
		 */
		public static final String RESULTCODE_26301132 = "26301132";
		
		
		/**
		 * 返回码：“26301127”，未发现用户所使用的连接的信息，无法提供服务。
		 */
		public static final String RESULTCODE_26301127 = "26301127";
		
		
		/**
		 * 返回码：“26302033”，Token无效。
		 */
		public static final String RESULTCODE_26302033 = "26302033";

		/**
		 * 返回码：“26313003”，此功能只允许在中国移动联通磁卡用户上使用（该功能上没有校验权限）。
		 */
		public static final String RESULTCODE_26313003 = "26313003";
		/**
		 * 返回码：“26301136”，用户没有上网权限。
		 */
		public static final String RESULTCODE_26301136 = "26301136";
		/**
		 * 返回码：“26301135”，用户是取得DPI访问权限失败。
		 */
		public static final String RESULTCODE_26301135 = "26301135";
		/**
		 * 返回码：“26301134”，用户不是中国移动或联通的IP地址。
		 */
		public static final String RESULTCODE_26301134 = "26301134";
		/**
		 * 返回码：“26301131”，该客户端升级增加提示信息（反作弊返回码）。
		 */
		public static final String RESULTCODE_26301131= "26301131";
		
		
		/**
		 * 返回码：“26301133”，短期使用次数超限。
		 */
		public static final String RESULTCODE_26301133 = "26301133";
		/**
		 * 返回码：“26301143”，视频可以打包，歌曲未打包（组件返回码）。
		 */
		public static final String RESULTCODE_26301143 = "26301143";
		
		/**
		 * 返回码：26304045，资产数量超过最大限制。
		 */
		public static final String RESULTCODE_26304045 = "26304045";
		
		/**
		 * 返回码：26304065，单独重新获取资产接口，Token过期无法获取资产。
		 */
		public static final String RESULTCODE_26304065 = "26304065";
		
		/**
		 * 返回码：26301150，添加/修改播归属信息失败。
		 */
		public static final String RESULTCODE_26301150 = "26301150";
		
	}
	
	/**
	 * Http 请求方式
	 * 
	 */
	public interface HttpMethod{
		/**
		 * HTTP_POST is 1 and HTTP_GET is 2, and no method takes 0. An int field that is never
		 * assigned defaults to 0 and therefore matches neither constant. A choice between them
		 * that only tests for one value, such as "== HTTP_POST", puts 0 and every other unlisted
		 * int into the other branch.
		 */
		public static final int HTTP_POST =1;
		/**
		 * HTTP_GET is 2. Taken together with the data formats, the ints 0 to 2 are used as
		 * follows: 0 is only XML, 1 is both JSON and POST, and 2 is only GET. Any value outside
		 * that set is none of these constants.
		 */
		public static final int  HTTP_GET=2;
	}
	
	
	
	
	
	
	/**
	 * HTTP请求Action名称
	 */
	public static interface ActionNames{
		
		/**
		 * 音乐用户注册
		 */
		public static final String OPEN_MUSIC_ACCOUNT =  "/pe/restservices/saes_pe/UserManage/openMusicAccount";
		
		/**
		 * 用户登录
		 */
		public static final String MUSIC_USER_LOGIN = "/pe/restservices/saes_pe/UserManage/musicUserlogIn";
		
		/**
		 * 用户注销
		 */
		public static final String MUSIC_USER_LOGOUT = "/pe/restservices/saes_pe/UserManage/musicUserlogout";
		/**
		 * 绑定用户账号
		 */
		public static final String BOUND_USER_ACCOUNT = "/pe/restservices/saes_pe/UserManage/boundUserAccount";
		
		/**
		 * 获取音乐用户信息
		 */
		public static final String GET_MUSIC_USER_INFO = "/pe/restservices/saes_pe/UserManage/getMusicUserInfo";
		/**
		 * 检测音乐用户密码
		 */
		public static final String CHECK_USER_PASSWORD = "/pe/restservices/saes_pe/UserManage/checkUserPassword";
		
		/**
		 * 修改音乐用户密码
		 */
		public static final String UPDATE_MUSIC_USER_PASSWORD = "/pe/restservices/saes_pe/UserManage/updateMusicUserPassword";
		
		/**
		 * 获取音乐用户验证码
		 */
		public static final String GET_MUSICUSER_VALIDATE_CODE= "/pe/restservices/saes_pe/UserManage/getMusicUserValidateCode";
		
		/**
		 * 编辑音乐用户
		 */
		public static final String EDIT_MUSIC_USER_INFO= "/pe/restservices/saes_pe/UserManage/editMusicUserInfo";
		
		

		/**
		 * 获取音乐用户资源包生效剩余子账户信息
		 */
		public static final String GET_AVAILABLE_SERVICE_USERINFO= "/pe/restservices/saes_pe/OperationManage/getAvailableServiceUserInfo";
		
		/**
		 * 校验验证码信息
		 */
		public static final String CHECK_VALIDATE_CODE= "/pe/restservices/ums/UserManage/checkValidateCode";
		
		/**
		 * 根据查询内容获取用户信息
		 */
		public static final String GET_USERINFO_BY_CONTENT = "/pe/restservices/saes_pe/UserManage/getUserInfoByContent";
		
		/**
		 * 查询用户与内容的关系
		 */
		public static final String QUERY_USERCONTENT_RELATION = "/pe/restservices/saes_pe/UserManage/queryUserContentRelation";
		
		/**
		 * 关联查询
		 */
		public static final String ASSOCIATE_QUERY = "/pe/restservices/saes_pe/MusicProductManage/associatequery";		
		
		/**
		 * 音乐查询
		 */
		public static final String MUSIC_SEARCH = "/pe/restservices/saes_pe/MusicProductManage/musicSearch";
		/**
		 * 查询分类
		 */
		public static final String QUERY_CATEGORY = "/pe/restservices/saes_pe/MusicProductManage/queryCategory";
		
		/**
		 * 查询推荐
		 */
		public static final String QUERY_RECOMMEND = "/pe/restservices/saes_pe/MusicProductManage/queryRecommend";
		
		/**
		 * 查询分类音乐列表
		 */
		public static final String QUERY_CATEGORY_MUSIC = "/pe/restservices/saes_pe/MusicProductManage/queryCategoryMusic";
		
		/**
		 * 查询流派信息
		 */
		public static final String QUERY_GENRE_INFO = "/pe/restservices/saes_pe/MusicProductManage/queryGenreInfo";
		
		/**
		 * 专辑详情
		 */
		public static final String QUERY_ALBUM = "/pe/restservices/saes_pe/MusicProductManage/queryAlbum";
		
		/**
		 * 查询专辑内的音乐列表
		 */
		public static final String QUERY_ALBUM_MUSIC = "/pe/restservices/saes_pe/MusicProductManage/queryAlbumMusic";
		
		
		
		/**
		 * 查询专辑音乐下载信息
		 */
		public static final String QUERY_ALBUM_MUSIC_DOWNINFO = "/pe/restservices/saes_pe/OperationManage/queryAlbumMusicDownInfo";
		
		
		
		
		

		
		
		/**
		 * 查询音乐内容信息
		 */
		public static final String QUERY_MUSIC_CONTENT_INFO = "/pe/restservices/saes_pe/MusicProductManage/queryMusicContentInfo";
		
		/**
		 * 查询歌词
		 */
		public static final String QUERY_KEY = "/pe/restservices/saes_pe/MusicProductManage/querykey";

		/**
		 * 查询音乐产品包内容
		 */
		public static final String QUERY_PRODUCT_BAG = "/pe/restservices/saes_pe/MusicProductManage/queryProductBag";
		/**
		 * 订购音乐专区产品
		 */
		public static final String ORDER_SERVICE_PRODUCT = "/pe/restservices/saes_pe/OperationManage/orderServiceProduct";
		
		/**
		 * 查询标签分类
		 */
		public static final String QUERY_TAG_CATEGORY = "/pe/restservices/saes_pe/TagManage/queryTagCategory";	
		
		/**
		 * 查询歌手信息
		 */
		public static final String QUERY_SINGER_INFO = "/pe/restservices/saes_pe/MusicProductManage/querySingerInfo";
		
		
		/**
		 * 取消音乐专区产品
		 */
		public static final String DISORDER_SERVICE_PRODUCT = "/pe/restservices/saes_pe/OperationManage/disorderServiceProduct";
		
		/**
		 * 添加播放列表
		 */
		public static final String ADD_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/addPlayList";
		/**
		 * 修改播放列表
		 */
		public static final String EDIT_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/editPlayList";
		/**
		 * 查询播放列表
		 */
		public static final String QUERY_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/queryPlayList";
		

		
		/**
		 *删除播放列表 
		 */
		public static final String DEL_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/delPlayList";
		/**
		 * 查询歌曲下载信息
		 */
		public static final String QUERY_MUSIC_DOWNINFO = "/pe/restservices/saes_pe/OperationManage/queryMusicDownInfo";
		/**
		 * 查询歌曲下载地址
		 */
		public static final String QUERY_MUSIC_DOWN_URL = "/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL";

		
		/**
		 * 批量查询播放列表内容
		 */
		public static final String BATCH_QUERY_PLAYLIST_CONTENT="/pe/restservices/saes_pe/OperationManage/batchQueryPlayListContent";
		
		/**
		 * 新增播放列表内容
		 */
		public static final String  ADD_PLAYLIST_CONTENT="/pe/restservices/saes_pe/OperationManage/addPlayListContent";
		
		/**
		 * 删除播放列表内容
		 */
		public static final String  DEL_PLAYLIST_CONTENT="/pe/restservices/saes_pe/OperationManage/delPlayListContent";

		/**
		 * 获取可试听次数
		 */
		public static final String QUERY_ASSETS_NUM = "/pe/restservices/saes_pe/UserManage/queryAssetsNum";
		
		/**
		 * 添加用户试听日志
		 */
		public static final String ADD_USER_AUDITION_LOG = "/pe/restservices/saes_appserver/LogManage/addUserAuditionLog";
		
		/**
		 * 收藏夹添加
		 */
		public static final String ADD_COLLECTION_INFO="/pe/restservices/saes_pe/OperationManage/addCollectionInfo";
		
		/**
		 * 收藏夹查询
		 */
		public static final String QUERY_COLLECTION_INFO="/pe/restservices/saes_pe/OperationManage/queryCollectionInfo";

		/**
		 * 分享播放列表
		 */
		public static final String QUERY_SHARE_PLAYLIST="/pe/restservices/saes_pe/OperationManage/querySharePlayList";
		
		/**
		 * 音乐登录退订
		 */
		public static final String MUSIC_PLDT_SSO_COMMAND="/pe/restservices/saes_pe/UserManage/musicPLDTSSOCommand";

		
		
		/**
		 * 赠送音乐产品
		 */
		public static final String PRESENT_MUSIC_PRODUCT="/pe/restservices/saes_pe/OperationManage/presentMusicProduct";
		
		/**
		 * 订购音乐产品
		 */
		public static final String ORDER_MUSIC_PRODUCT="/pe/restservices/saes_pe/OperationManage/orderMusicProduct";
		

		/**
		 * 批量订购音乐产品
		 */
		public static final String BATCH_ORDER_MUSIC_PRODUCT="/pe/restservices/saes_pe/OperationManage/batchOrderMusicProduct";
		
		
		/**
		 * 获取MSISDN
		 */
		public static final String GET_MSISDN="/pe/restservices/saes_pe/SystemManage/getMSISDN";
		
		/**
		 * 添加反馈信息
		 */
		public static final String ADD_FEEDBACK_INFO = "/pe/restservices/saes_pe/OperationManage/addFeedBackInfo";
		
		/**
		 * 添加铃音盒
		 */
		public static final String ADD_BUCKET_INFO = "/pe/restservices/saes_pe/OperationManage/addBucketInfo";
		/**
		 * 删除铃音盒
		 */
		public static final String DEL_BUCKET_INFO = "/pe/restservices/saes_pe/OperationManage/delBucketInfo";
		/**
		 * 查询铃音盒
		 */
		public static final String QUERY_BUCKET_INFO = "/pe/restservices/saes_pe/OperationManage/queryBucketInfo";
		/**
		 * 查询铃音盒内铃音
		 */
		public static final String QUERY_IN_BOX_TONE="/pe/restservices/saes_pe/RBTProductManage/queryInboxTone";
		
		/**
		 * 删除铃音盒内铃音
		 */
		public static final String DEL_IN_BOX_TONE="/pe/restservices/saes_pe/RBTProductManage/delInboxTone";

		/**
		 * 查询歌单列表
		 */
		public static final String QUERY_MUSIC_LIST ="/pe/restservices/saes_pe/MusicListManage/queryMusicList" ;
		/**
		 * 查询歌单内容
		 */
		public static final String QUERY_TOP_MUSICLIST_CONTENT = "/pe/restservices/saes_pe/MusicListManage/queryTopMusicListContent";
		/**
		 * 批量查询歌单内容
		 */
		public static final String BATCH_QUERY_LIST_CONTENT = "/pe/restservices/saes_pe/MusicListManage/batchQueryListContent";
		/**
		 * 评论列表查询
		 */
		public static final String QUERY_COMMENT_CONTENT_INFO = "/pe/restservices/saes_pe/OperationManage/queryCommentContentInfo";
		/**
		 * 查询音乐铃音信息
		 */
		public static final String QUERY_MUSIC_TONE_INFO = "/pe/restservices/saes_pe/OperationManage/queryMusicToneInfo";
		

		/**
		 * 评论内容添加
		 */		
		public static final String ADD_COMMENT_CONTENT_INFO = "/pe/restservices/saes_pe/OperationManage/addCommentContentInfo";
		/**
		 * 喜欢、不喜欢
		 */		
		public static final String SHOW_HIDE_HATE = "/pe/restservices/saes_pe/OperationManage/showHideHate";

		/**
		 * 删除收藏夹
		 */		
		public static final String DEL_COLLECTION_INFO = "/pe/restservices/saes_pe/OperationManage/delCollectionInfo";
		
		/**
		 * 查询推荐图片广告
		 */
		public static final String QUERY_IMAGE_AD = "/pe/restservices/saes_pe/ADManage/queryImageAD";
		
		/**
		 * 查询资源信息
		 */
		public static final String QUERY_RESOURCE_INFO = "/pe/restservices/saes_pe/SysConfigManage/queryResourceInfo";
		
		/**
		 * 查询SSO主控
		 */
		public static final String MUSIC_USER_SSO_PROFILE = "/pe/restservices/saes_pe/UserManage/musicUserSSOProfile";

		/**
		 * 订购音乐产品（扩展）
		 */
		public static final String ORDER_MUSIC_PRODUCT_EX = "/pe/restservices/saes_BaseOrder/MusicOrder/orderMusicProductEx";
	
		/**
		 * 用户打分
		 */
		public static final String ADD_USER_SCORE = "/pe/restservices/saes_pe/UserManage/addUserScore";
		/**
		 * 批量编辑UGC歌曲信息
		 */
		public static final String BATCH_MODIFY_UGC_MUSIC = "/pe/restservices/saes_pe/MusicProductManage/batchModifyUgcMusic";
		

		/**
		 * 查询UGC音乐内容
		 */
 		public static final String QUERY_UGC_MUSICCONTENT = "/pe/restservices/saes_pe/MusicProductManage/queryUgcMusicContent";
 		

		/**
		 * 一级栏目列表查询
		 */
		public static final String QUERY_COLUMN_INFO_EX = "/pe/restservices/saes_appserver/ColumnManage/queryColumnInfoEx";
		/**
		 * 二级栏目列表查询
		 */
		public static final String QUERY_COLUMN_CONTENT_INFO_EX = "/pe/restservices/saes_appserver/ColumnManage/queryColumnContentInfoEx";
	
		

		/**
		 * 查询产品计费价格
		 */
		public static final String QUERY_PRODUCT_CHARGE_PRICE = "/pe/restservices/saes_pe/OperationManage/queryProductChargePrice";
		/**
		 * 添加短链接接口
		 */
		public static final String ADD_SHORT_FULL_LINK_MAPPING = "/pe/restservices/saes_pe/RelationShipManage/addShortFullLinkMapping";
		

		/**
		 * 查询业务信息包
		 */
		public static final String QUERY_SERVICE_INFO_BAG = "/pe/restservices/saes_pe/MusicProductManage/queryServiceInfoBag";

		/**
		 * 查询当前促销任务
		 */
		public static final String QUERY_CURRENT_SALES_PROMOTION_TASKS = "/pe/restservices/bms/SalesManage/queryCurrentSalesPromotionTasks";
		/**
		 * 上报应用统计信息
		 */
		public static final String REPORT_APP_STATISTIC = "/pe/restservices/saes_appserver/LogManage/reportAppStatistic";
		/**
		 * 获取GA跟踪ID
		 */
		public static final String GET_GA_TRACKING_ID = "/pe/restservices/saes_appserver/LogManage/getGATrackingID";

		/**
		 * 获取系统配置信息
		 */
		public static final String QUERY_SYS_CONFIG_INFO = "/pe/restservices/ums/SysConfigManage/querySysConfigInfo";
		/**
		 * 添加彩铃设置
		 */
		public static final String ADD_SETTING = "/pe/restservices/saes_pe/RBTProductManage/addSetting";
		
		/**
		 * 删除彩铃设置
		 */
		public static final String DEL_SETTING = "/pe/restservices/saes_pe/RBTProductManage/delSetting";
		/**
		 * 查询彩铃栏目内容
		 */
		public static final String QUERY_RBT_COLUMN_CONTENT = "/pe/restservices/saes_pe/RBTProductManage/queryRbtColContent";
		/**
		 * 查询铃音
		 */
		public static final String QUERY_TONE = "/pe/restservices/saes_pe/RBTProductManage/queryTone";
		
		
		/**
		 * 根据国家码获取动态短信码的三方包
		 */
		public static final String QUERY_APP_DYNAMIC_VALID_CODE = "/pe/restservices/ums/SystemManage/queryAppDynamicValidCode";
		
		
		/**
		 * 版本更新
		 */
		public static final String CHECK_UPDATE = "/pe/restservices/saes_appserver/SoftwareManage/checkUpdate";

		/**
		 * 查询彩铃设置
		 */
		public static final String QUERY_SETTING = "/pe/restservices/saes_pe/RBTProductManage/querySetting";

		
		/**
		 * 获取业务用户信息
		 */
		
		public static final String GET_SERVICE_USERINFO="/pe/restservices/saes_pe/OperationManage/getServiceUserInfo";


		/**
		 * 查询套餐配置
		 */
		
		public static final String QUERY_PACKAGE_PROFILES="/pe/restservices/ums/SysConfigManage/queryPackageProfiles";

		/**
		 * 查询营业信息
		 */
		
		public static final String QUERY_SALES_INFO="/pe/restservices/saes_pe/SalesManage/querySalesInfo";

		/**
		 * 激活兑换券
		 */
		
		public static final String ACTIVATE_VOUCHER="/pe/restservices/saes_pe/OperationManage/activateVoucher";

	}
	
}
