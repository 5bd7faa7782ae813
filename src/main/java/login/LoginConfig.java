/*
 * Holds login settings assembled through the nested Builder, whose build() hands itself to the
 * constructor, which copies its fields once. The builder stays referenced, so getEnvironment reads
 * the builder's current value while getTimeout returns the copy taken at construction. Changing
 * the builder after build() can make the two differ.
 */
package login;

import ad.sdk.AdManager;

import java.util.LinkedList;
import java.util.List;

public class LoginConfig {
  private final String appId;
  private final String appSecret;
  /**
   * The same list object the builder holds, not a copy, so later addPermission calls on that
   * builder show up here. It is null when no permission was ever added.
   */
  private List<String> permissions;
  private String channel;
  private String overseasChannel;
  private final boolean enabled;
  private AdManager authConfig;
  private Builder builder;
  private int timeout;
  private String defaultAsId;
  private String asId;

  public LoginConfig(Builder builder) {
    this.builder = builder;
    this.appId = builder.appId;
    this.appSecret = builder.appSecret;
    this.enabled = builder.enabled;
    this.permissions = builder.permissions;
    this.timeout = builder.timeout;
    this.channel = builder.channel;
    this.overseasChannel = builder.overseasChannel;
    this.authConfig = builder.authConfig;
  }

  /**
   * 0 mainland, 1 overseas: the region switch of the builder, which switchEnvironment moves.
   */
  public int getEnvironment() {
    return builder.timeout;
  }

  /**
   * The ad spaces of the login page's logo, mainland and overseas; none is configured yet.
   */
  public String getDefaultAsId() {
    return defaultAsId;
  }

  public String getAsId() {
    return asId;
  }

  public AdManager getAuthConfig() {
    return authConfig;
  }

  public Builder getBuilder() {
    return builder;
  }

  public String getAppId() {
    return appId;
  }

  public List<String> getPermissions() {
    return permissions;
  }

  public String getChannel() {
    return channel;
  }

  public String getAppSecret() {
    return appSecret;
  }

  public String getOverseasChannel() {
    return overseasChannel;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public int getTimeout() {
    return timeout;
  }

  public static class Builder {
    private String appId;
    private String appSecret;
    private List<String> permissions;
    /**
     * Defaults used when the matching setter is never called: enabled is true, and each of the two
     * channels has its own preset code.
     */
    private boolean enabled = true;
    private AdManager authConfig;
    private String channel = "ZHTX001";
    private String overseasChannel = "OVZHTX001";
    /**
     * Both setType and setTimeout write this field, and it stays -1 when neither is called.
     */
    private int timeout = -1;

    public LoginConfig build() {
      return new LoginConfig(this);
    }

    public Builder addPermission(String permission) {
      // The list is created on the first call, so a builder that never adds a permission passes
      // null to the config.
      if (permissions == null) {
        permissions = new LinkedList<>();
      }
      permissions.add(permission);
      return this;
    }

    public Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public Builder setAuthConfig(AdManager authConfig) {
      this.authConfig = authConfig;
      return this;
    }

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder setChannel(String channel) {
      this.channel = channel;
      return this;
    }

    public Builder setAppSecret(String appSecret) {
      this.appSecret = appSecret;
      return this;
    }

    public Builder setOverseasChannel(String overseasChannel) {
      this.overseasChannel = overseasChannel;
      return this;
    }

    public Builder setType(int type) {
      this.timeout = type;
      return this;
    }

    public Builder setTimeout(int timeout) {
      this.timeout = timeout;
      return this;
    }
  }

  /**
   * Returns the same flag as isEnabled.
   */
  public boolean isAllowed() {
    return enabled;
  }
}
