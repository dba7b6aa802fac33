/*
 * Categories of resource source that a ResourceKey can carry as its type.
 */
package alnovio;

public enum ResourceType
{
	BMP_MANAGER, RESOURCES, LANGUAGE_MANAGER
}
