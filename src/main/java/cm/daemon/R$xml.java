package cm.daemon;

/**
 * Each ID must match the resource table entry of the same name.
 */
public final class R$xml {
  public static final int coredaemon_authenticator = 2132082693;
  
  public static final int coredaemon_syncadapter = 2132082694;
  
  public static final int fileprovider_path = 2132082696;
  
  public static final int provider_paths = 2132082701;
}
