CREATE TABLE IF NOT EXISTS article_list (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255) NOT NULL UNIQUE,
    created DATE NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS article (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    article_list_id BIGINT NOT NULL,
    number VARCHAR(64) NOT NULL,
    name VARCHAR(255),
    unit VARCHAR(32),
    weight DOUBLE,
    price DOUBLE,
    vat_rate VARCHAR(16),
    url VARCHAR(255),
    description TEXT,
    shipping_rate BOOLEAN,
    category VARCHAR(32),
    UNIQUE (article_list_id, number),
    FOREIGN KEY (article_list_id) REFERENCES article_list (id) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
INSERT IGNORE INTO article_list (name, created) VALUES ('Egna artiklar', CURRENT_DATE)
