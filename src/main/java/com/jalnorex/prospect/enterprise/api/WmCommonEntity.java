/*
 * Extends the named entity with display and hierarchy data and an optional discriminator. Equality
 * needs the inherited case-insensitive name match and then equal discriminators, where two null
 * discriminators count as equal. The image key, parent name and reportable flag play no part in
 * equality or hashing.
 */
package com.jalnorex.prospect.enterprise.api;

public class WmCommonEntity extends WmApiEntity {
	private static final long serialVersionUID = 2517308508832449725L;
	private String imageKey = null;
	private String parentEntityName = null;
	/**
	 * Entities are reportable unless set otherwise.
	 */
	private boolean reportable = true;
	private EntityDiscriminator entityDiscriminator = null;

	public WmCommonEntity() {
	}

	public WmCommonEntity(String entityName) {
		super(entityName);
	}

	public String getImageKey() {
		return this.imageKey;
	}

	public void setImageKey(String newImageKey) {
		this.imageKey = newImageKey;
	}

	public String getParentEntityName() {
		return this.parentEntityName;
	}

	public void setParentEntityName(String newParentEntityName) {
		this.parentEntityName = newParentEntityName;
	}

	public boolean isReportable() {
		return this.reportable;
	}

	public void setReportable(boolean newReportable) {
		this.reportable = newReportable;
	}

	public String toString() {
		StringBuffer msg = new StringBuffer();
		msg.append("{");
		msg.append(super.toString());
		msg.append(", _parentEntityName=");
		msg.append(this.parentEntityName == null ? "null" : this.parentEntityName);
		msg.append(", _imageKey=");
		msg.append(this.imageKey == null ? "null" : this.imageKey);
		msg.append(", _reportable=");
		msg.append(this.reportable);
		// The discriminator part is left out entirely when none is set.
		if (null != entityDiscriminator) {
			msg.append(", discriminator=[");
			msg.append(entityDiscriminator.toString());
			msg.append("]");
		}
		msg.append("}");
		return msg.toString();
	}

	public EntityDiscriminator getEntityDiscriminator() {
		return entityDiscriminator;
	}

	public void setEntityDiscriminator(EntityDiscriminator discrim) {
		this.entityDiscriminator = discrim;
	}

	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;

		if (!(obj instanceof WmCommonEntity))
			return false;

		WmCommonEntity other = ((WmCommonEntity) obj);

		// Two nulls match, one null does not, and otherwise the discriminator's own equals
		// decides.
		return (null == this.entityDiscriminator)
				? (null == other.entityDiscriminator)
				: (null == other.entityDiscriminator)
						? false
						: this.entityDiscriminator.equals(other.entityDiscriminator);
	}

	public int hashCode() {
		int code = super.hashCode();

		if (null != this.entityDiscriminator) {
			// Adds 31 times the discriminator hash to the name hash; with no discriminator the
			// hash equals that of a plain entity with the same name.
			code += 31 * this.entityDiscriminator.hashCode();
		}

		return code;
	}

}
