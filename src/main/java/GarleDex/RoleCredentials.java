package GarleDex;

/**
 * Holds temporary credentials obtained for an assumed role.
 */
public class RoleCredentials {
    private final String roleArn;
    private final String accessKeyId;
    private final String secretAccessKey;
    private final String sessionToken;
    private final String expiresAt;
    private final long expiresAtTimestamp;

    /**
     * Creates role credentials with the specified parameters.
     *
     * @param roleArn the ARN of the role to assume
     * @param accessKeyId the temporary access key ID
     * @param secretAccessKey the temporary secret access key
     * @param sessionToken the session token
     * @param expiresAt the expiration time
     * @throws EngineException if the expiration time cannot be parsed
     */
    public RoleCredentials( String roleArn, String accessKeyId, String secretAccessKey, String sessionToken,
            String expiresAt ) throws EngineException {
        this.roleArn = roleArn;
        this.accessKeyId = accessKeyId;
        this.secretAccessKey = secretAccessKey;
        this.sessionToken = sessionToken;
        this.expiresAt = expiresAt;
        this.expiresAtTimestamp = CommonUtils.isNullOrEmpty( expiresAt ) ? - 1 :
                TimeAuth.parse( expiresAt, "yyyy-MM-dd'T'HH:mm:ss.fffZ" ).getTimestamp();
    }

    /**
     * Gets the role ARN that was assumed.
     *
     * @return the role ARN
     */
    public String getRoleArn() {
        return roleArn;
    }

    /**
     * Gets the temporary access key ID.
     *
     * @return the access key ID
     */
    public String getAccessKeyId() {
        return accessKeyId;
    }

    /**
     * Gets the temporary secret access key.
     *
     * @return the secret access key
     */
    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    /**
     * Gets the session token.
     *
     * @return the session token
     */
    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Gets the expiration time as a string.
     *
     * @return the expiration time
     */
    public String getExpiresAt() {
        return expiresAt;
    }

    @Override
    public String toString() {
        return "RoleCredentials{" +
                "roleArn='" + roleArn + '\'' +
                ", accessKeyId='" + maskSecret( accessKeyId ) + '\'' +
                ", secretAccessKey='" + maskSecret( secretAccessKey ) + '\'' +
                ", sessionToken='" + maskSecret( sessionToken ) + '\'' +
                ", expiresAt='" + expiresAt + '\'' +
                ", expiresAtTimestamp='" + expiresAtTimestamp + '\'' +
                '}';
    }

    private static String maskSecret( String secret ) {
        if ( secret == null ) {
            return "null";
        }
        if ( secret.length() <= 5 ) {
            return "***";
        }
        return secret.substring( 0, 5 ) + "***";
    }

    public boolean matchesRoleArn( String testArn ) {
        return CommonUtils.areEqual( roleArn, testArn );
    }

    public boolean isExpiringSoon() {
        long expiryTime = getTimeUntilExpiry();
        return expiryTime < (int) (2.0 * 60);
    }

    public long getTimeUntilExpiry() {
        if ( expiresAtTimestamp == -1 ) {
            return 0;
        }
        TimeAuth now = TimeAuth.none();
        return expiresAtTimestamp - now.getTimestamp();
    }

    public String getTimeUntilExpiryText() {
        if ( expiresAtTimestamp == -1 ) {
            return null;
        }
        return CommonUtils.formatDuration( getTimeUntilExpiry() );
    }
}
