package pw.mj.devkit.sqlite;

/**
 * Describes one provider child element: its tag name, its entity class, and its data class with an
 * instance of it.
 */
public interface ProviderParam {
	/**
	 * Child tag name for provider's tag is <code>&lt;provider&gt;</code>
	 * @return <code>String</code> tag name
	 */
	public String getChildTag();
	/**
	 * Get corresponding data class instance 
	 * @return <code>Object</code> data object instance of provider's corresponding data entity class
	 */
	public Object getChildMetaData();
	/**
	 * Provider's entity class
	 * @return Entity class related to provider
	 */
	public Class<?> getChildClass();
	/**
	 * Getting provider's corresponding data Class
	 * @return Data Class related to entity
	 */
	public Class<?> getChildMetaDataClass();
}
